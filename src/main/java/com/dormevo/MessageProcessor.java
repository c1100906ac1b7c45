package com.dormevo;

import com.dormevo.messages.SRMessageBuilder;

public interface MessageProcessor {

    void process(final SRMessageBuilder<?, ?> builder);

}
