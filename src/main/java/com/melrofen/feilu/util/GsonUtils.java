/*
 * One shared Gson instance with default settings, used for all JSON encoding and decoding here.
 */
package com.melrofen.feilu.util;

import com.google.gson.Gson;

public class GsonUtils {
    public static final Gson gson = new Gson();
}
