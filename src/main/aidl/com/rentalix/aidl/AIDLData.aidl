package com.rentalix.aidl;

parcelable AIDLData;
