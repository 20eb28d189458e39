/*
 * Declares a public class that has no fields or methods of its own.
 */
package client.signageplayer.androidapp.pdooh.adMediaObjects;

public class WilyerAdMediaObject {

}
