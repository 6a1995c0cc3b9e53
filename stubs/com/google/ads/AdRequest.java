// Stand-in for the ad SDK, which no registry serves: a request carries nothing and nothing goes to the network.
package com.google.ads;

public class AdRequest {
}
