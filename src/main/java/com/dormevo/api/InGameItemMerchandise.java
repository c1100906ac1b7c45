package com.dormevo.api;

public class InGameItemMerchandise extends Merchandise {
}
