/*
 * Public fields for one basket line, with no behaviour of their own.
 */
package com.garrevio.whitelabel.models.basket;

public class BasketItem {
    public int id;
    public String name;
    public int quantity;
    public double price;
    public int menuGroupId;
}
