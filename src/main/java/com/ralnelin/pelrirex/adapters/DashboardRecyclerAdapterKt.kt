package com.ralnelin.pelrirex.adapters
