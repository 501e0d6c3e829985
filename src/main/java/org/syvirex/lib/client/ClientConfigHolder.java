/*
 * Declares an empty abstract base class with no fields or methods.
 */
package org.syvirex.lib.client;

public abstract class ClientConfigHolder {
}
