package com.evsanix;

public class ApiUrls {

  /**
   * Both protocol URLs below are built from this once, at class initialisation, so they follow
   * whichever environment the flags select.
   */
  public static String baseUrl = isProductionEnv() ? "https://service.example" : isDevelopEnv() ? "http://service-dev.example" : "https://service-test.example";

  public static String chargeProtocolUrl = baseUrl + "/front/chargeprotocol.html";
  public static String userProtocolUrl = baseUrl + "/front/userprotocol.html";

  /**
   * Returns true, so isDevelopEnv is never consulted for baseUrl.
   */
  static boolean isProductionEnv() {
    return true;
  }

  static boolean isDevelopEnv() {
    return false;
  }
}
