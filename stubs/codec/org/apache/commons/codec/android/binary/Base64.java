/*
 * Stand-in: org.apache.commons.codec.android.binary is a package name no published artifact
 * serves. This class hands on to the served commons-codec Base64
 * (org.apache.commons.codec.binary.Base64, commons-codec in pom.xml).
 */
package org.apache.commons.codec.android.binary;

public class Base64 extends org.apache.commons.codec.binary.Base64 {
}
