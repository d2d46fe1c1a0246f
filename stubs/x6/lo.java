// Stand-in for the ad SDK's client broker (not the real SDK).
package x6;

public class lo {
}
