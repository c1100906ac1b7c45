package com.dormevo.api;

import java.io.Serializable;

public class Grant implements Serializable {
}
