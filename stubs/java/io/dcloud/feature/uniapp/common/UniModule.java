package io.dcloud.feature.uniapp.common;

/** Stand-in for the uni-app host's module base class: the host makes the module and calls its @JSMethods. */
public abstract class UniModule {
}
