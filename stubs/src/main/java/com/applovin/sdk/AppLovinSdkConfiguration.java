// Stand-in for the AppLovin SDK (no network): the configuration handed to the init callback.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
