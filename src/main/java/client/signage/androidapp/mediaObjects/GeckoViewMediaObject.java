/*
 * Defines a public class with no fields or methods of its own.
 */
package client.signage.androidapp.mediaObjects;

public class GeckoViewMediaObject {
}
