// Stand-in for the AppLovin MAX SDK (no network): the reward given after a rewarded ad.
package com.applovin.mediation;

public class MaxReward {
}
