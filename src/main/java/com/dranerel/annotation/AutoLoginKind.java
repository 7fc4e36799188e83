/*
 * The three values an AutoLogin annotation can carry on a method.
 */
package com.dranerel.annotation;

public enum AutoLoginKind {
    TRUE, FALSE, NUKONWN
}
