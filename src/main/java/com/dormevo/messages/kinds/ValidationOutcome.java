package com.dormevo.messages.kinds;

public enum ValidationOutcome {
  VALID,
  INVALID,
  UNAUTHORIZED,
  DUPLICATE
}
