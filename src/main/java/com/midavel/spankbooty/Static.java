/*
 * Holds two shared constant key strings, "score" and "level".
 */
package com.midavel.spankbooty;

public class Static {
    public final static String EXTRA_SCORE = "score";
    public final static String EXTRA_LEVEL = "level";
}
