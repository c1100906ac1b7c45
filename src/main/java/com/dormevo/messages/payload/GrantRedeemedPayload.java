package com.dormevo.messages.payload;

import java.io.Serializable;

public class GrantRedeemedPayload implements Serializable {
}
