package com.evsanix;

public class ApiUrls {

  /**
   * The page URLs below are built from this once, at class initialisation, so they follow
   * whichever environment the flags select.
   */
  public static String baseUrl = isProductionEnv() ? "https://service.example" : isDevelopEnv() ? "http://service-dev.example" : "https://service-test.example";

  public static String chargeProtocolUrl = baseUrl + "/front/chargeprotocol.html";
  public static String userProtocolUrl = baseUrl + "/front/userprotocol.html";
  public static String subsidyUrl = baseUrl + "/front/subsidy.html";

  /**
   * The app's key with the server: sent as every request's appId header and with the stored-value
   * card payments.
   */
  public static String appKey = "YOUR_APP_ID";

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
