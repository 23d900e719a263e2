/*
 * Empty class implementing VpnConfiguration, with no fields or methods of its own.
 */
package com.velrino.vpnsdk.model;

public class UrlrConfiguration implements VpnConfiguration {}
