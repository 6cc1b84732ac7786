package com.torririx.amplitest.fragment.permissions
