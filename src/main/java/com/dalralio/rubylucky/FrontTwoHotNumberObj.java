/*
 * Holds one hot number as text, one object per row in the hot-number list.
 */
package com.dalralio.rubylucky;

public class FrontTwoHotNumberObj {

    String hotNumb;

    public FrontTwoHotNumberObj(String hotNumb) {
        this.hotNumb = hotNumb;
    }

    public String getHotNumb() {
        return hotNumb;
    }

    public void setHotNumb(String hotNumb) {
        this.hotNumb = hotNumb;
    }
}
