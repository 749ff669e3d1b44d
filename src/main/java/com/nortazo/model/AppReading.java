package com.nortazo.model;

/**
 * Answer type of a RestApi call that no screen of this app reads.
 */
public class AppReading {
}
