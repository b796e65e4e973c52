package com.valroto.foxapp.api.model;

import java.io.Serializable;

public class request implements Serializable {
}
