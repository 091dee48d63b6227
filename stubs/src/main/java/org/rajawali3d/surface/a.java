// Stand-in for Rajawali's IRajawaliSurface, under the obfuscated name surface.a that the Insta360 SDK
// uses (Rajawali is not served by Maven Central): the SDK takes only its anti-aliasing modes (a_2).
package org.rajawali3d.surface;

public interface a {
    enum a_2 { NONE, MULTISAMPLING, COVERAGE }
}
