package com.gallarix.core.check;

import com.gallarix.core.shared.model.DeviceProperty;

import java.util.Collection;

/**
 * PropertyCheck base interface, holds the collectProperties method and getName method for tests.
 */
public interface PropertyCheck {


    /**
     * collect the properties and add them to the passed in the list
     *
     * @param devicePropertiesList the collection the properties are added to
     */
    void collectProperties(Collection<DeviceProperty> devicePropertiesList);

    /**
     * return the name to the test
     *
     * @return the test name
     */
    String getName();
}
