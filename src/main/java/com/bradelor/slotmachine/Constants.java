package com.bradelor.slotmachine;

public final class Constants {
	public static int valueOne = 1;
	public static int valueTwo = 2;
}
