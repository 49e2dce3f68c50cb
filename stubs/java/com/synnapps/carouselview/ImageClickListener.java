// Stand-in for the CarouselView library (com.synnapps.carouselview), written from the app's calls.
package com.synnapps.carouselview;

/**
 * Told which carousel page was tapped.
 */
public interface ImageClickListener {
    void onClick(int position);
}
