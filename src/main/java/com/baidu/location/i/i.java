/*
 * Returns a fixed HTTPS address whose path is /sdk.php.
 */
package com.baidu.location.i;

class i {
   static String d() {
      return "https://loc.map.baidu.com/sdk.php";
   }
}
