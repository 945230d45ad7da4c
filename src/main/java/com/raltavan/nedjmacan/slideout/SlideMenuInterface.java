package com.raltavan.nedjmacan.slideout;

/**
 * The interface to define the slide menu's behaviour and style.
 */
public interface SlideMenuInterface {

    // Set the actions that response to the slide menu items' click.
    public interface OnSlideMenuItemClickListener {
    	
    	//  The method that fires when click on the slide menu item.
        public void onSlideMenuItemClick(int itemId);
    }
    
}
