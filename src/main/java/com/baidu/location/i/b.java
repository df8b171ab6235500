/*
 * Groups three static package-level constants, two with equal int values.
 */
package com.baidu.location.i;

class b {
   static final String a = "location";
   static final int b = 12000;
   static final int c = 12000;
}
