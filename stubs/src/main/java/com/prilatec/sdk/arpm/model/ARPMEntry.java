// Stand-in for the mediation SDK's label entry; the adapters only pass it on.
package com.prilatec.sdk.arpm.model;

public class ARPMEntry {
}
