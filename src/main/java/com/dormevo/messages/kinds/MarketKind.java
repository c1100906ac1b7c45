package com.dormevo.messages.kinds;

public enum MarketKind {
  GOOGLE_PLAY,
  APPLE_ITUNES
}
