// Stand-in for the Fyber Marketplace SDK (no network): what an impression reports.
package com.fyber.inneractive.sdk.external;

public class ImpressionData {
}
