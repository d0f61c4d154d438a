/*
 * Holds one hot number as text, the item behind each row of the hot-number list.
 */
package com.dalralio.rubylucky;

public class FrontThreeHotNumberObj {

    String hotNumb;

    public FrontThreeHotNumberObj(String hotNumb)
    {
        this.hotNumb = hotNumb;
    }

    public String getHotNumb() {
        return hotNumb;
    }

    public void setHotNumb(String hotNumb) {
        this.hotNumb = hotNumb;
    }
}
