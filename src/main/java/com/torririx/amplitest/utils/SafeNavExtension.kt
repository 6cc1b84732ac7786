/*
 * NavController helpers that navigate only when the current destination allows it, so a repeated
 * tap or late callback is ignored.
 */
package com.torririx.amplitest.utils

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import com.torririx.amplitest.Log

/**
 * Returns false without navigating when there is no current destination or it lacks the action.
 */
fun NavController.safeNavigate(direction: NavDirections) : Boolean {
    val currentDestination = currentDestination
    val action = currentDestination?.getAction(direction.actionId)
    Log.d("SAFENAV", "Current destination is $currentDestination, action is: $action")
    return if(action != null) {
        navigate(direction)
        true
    } else {
        false
    }
}
/**
 * This does nothing, silently, unless currentDestinationId is the current destination.
 */
fun NavController.safeNavigate(@IdRes currentDestinationId: Int, @IdRes id: Int, args: Bundle? = null) {
    val currentNode = currentDestination
    if (currentNode?.id == currentDestinationId) {
        navigate(id, args)
    }
}
