// Stand-in for the ad SDK's network config (a type only).
package net;

public final class NetworkConfig {
}
