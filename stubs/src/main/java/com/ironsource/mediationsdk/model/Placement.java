// Stand-in for the ironSource SDK (no network): the rewarded placement handed to the reward callback.
package com.ironsource.mediationsdk.model;

public class Placement {
}
