/* Stand-in for the Facebook Audience Network SDK (not served by any registry): no network, a blank ad at once. */
package com.facebook.ads;

public interface Ad {
}
