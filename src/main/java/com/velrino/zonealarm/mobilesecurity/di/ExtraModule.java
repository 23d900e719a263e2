/*
 * Empty module interface: it is listed in AppComponent's modules but adds no bindings.
 */
package com.velrino.zonealarm.mobilesecurity.di;

import com.gallarix.dagger.Module;

@Module
public interface ExtraModule {
}
