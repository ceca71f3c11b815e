/*
 * Returns a random version-4 UUID as 36-character hyphenated text, new on each call.
 */
package com.renribex.sdkproxy.util;

import java.util.UUID;

public class UuidUtil {
    public static String generate_UUID() {
        return UUID.randomUUID().toString();
    }
}
