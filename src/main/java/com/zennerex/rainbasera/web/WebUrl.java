/*
 * Holds the server address and endpoint paths as compile-time constants, so annotations such as
 * @POST can use them.
 */
package com.zennerex.rainbasera.web;

public class WebUrl {

    public static final String BASE_URL = "https://nightrest.example/";
    public static final String NCS = "NSC/login2_testing30102025.php";
    public static final String JCS = "jsc/login2.php";
}
