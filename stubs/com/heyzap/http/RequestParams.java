// Stand-in for the Heyzap SDK's request parameters: the form fields of a post, in the order they were put.
package com.heyzap.http;

import java.util.LinkedHashMap;

public class RequestParams extends LinkedHashMap<String, String> {
}
