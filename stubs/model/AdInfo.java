// Stand-in for the ad SDK's ad info (the stand-in never has an ad).
package model;

public class AdInfo {
}
