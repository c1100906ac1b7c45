package com.dormevo.messages.payload;

import java.io.Serializable;

public class IncreaseReceiptPayload implements Serializable {
}
