/*
 * A single-method interface, so a lambda can implement it.
 */
package com.talsalin.report.encryption;

/**
 * Encrypts a report's payload before it is stored and sent.
 */
public interface EncryptorImpl {
    String encrypt(String data);
}
