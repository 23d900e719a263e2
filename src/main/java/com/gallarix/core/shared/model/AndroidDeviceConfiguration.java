/*
 * Android subtype of BaseDeviceConfiguration that adds no fields or behaviour of its own.
 */
package com.gallarix.core.shared.model;

public class AndroidDeviceConfiguration extends BaseDeviceConfiguration {

}
