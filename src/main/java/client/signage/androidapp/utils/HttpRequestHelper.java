/*
 * An empty public class that declares no members of its own.
 */
package client.signage.androidapp.utils;

public class HttpRequestHelper {
}
