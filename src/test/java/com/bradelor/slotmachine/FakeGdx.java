/*
 * One InvocationHandler backs all three proxies and picks its answer by method name alone,
 * whichever interface the call came through. Each install replaces what Gdx held, so tests call it
 * before any game code reads Gdx state.
 */
package com.bradelor.slotmachine;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.lwjgl.LwjglPreferences;
import com.badlogic.gdx.files.FileHandle;

/** Desktop Gdx.app, Gdx.files and Gdx.graphics without natives: local files and preferences go to dir. */
final class FakeGdx {
	static void install(final File dir) {
		final InvocationHandler handler = (proxy, method, args) -> {
			switch (method.getName()) {
			case "getType": return ApplicationType.Desktop;
			case "getPreferences": return new LwjglPreferences(new FileHandle(new File(dir, (String) args[0])));
			case "local": return new FileHandle(new File(dir, (String) args[0]));
			}
			// Every other method gets 0 if it returns int and null otherwise, so only the three
			// named cases and int-returning methods give usable answers.
			return method.getReturnType() == int.class ? 0 : null;
		};
		final ClassLoader loader = FakeGdx.class.getClassLoader();
		Gdx.app = (Application) Proxy.newProxyInstance(loader, new Class<?>[] { Application.class }, handler);
		Gdx.files = (Files) Proxy.newProxyInstance(loader, new Class<?>[] { Files.class }, handler);
		Gdx.graphics = (Graphics) Proxy.newProxyInstance(loader, new Class<?>[] { Graphics.class }, handler);
	}
}
