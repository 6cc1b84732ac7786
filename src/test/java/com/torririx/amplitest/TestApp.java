package com.torririx.amplitest;

import static com.torririx.amplitest.AppTestRunner.waitUntil;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.torririx.amplitest.model.support.number.Result;
import com.torririx.amplitest.repository.AuthenticationRepository;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

/** What the tests share: a signed-in customer and the main screen opened as the splash opens it. */
public final class TestApp {

    private TestApp() {
    }

    /** A bearer token for the seed's invitation code, through the app's own authentication. */
    public static String token(String code) {
        AtomicReference<String> token = new AtomicReference<>();
        new AuthenticationRepository(null).postCustomerAuth("com.amplitest://auth=" + code,
                authentication -> token.set(authentication.getResult().getToken()));
        waitUntil("the token", () -> token.get() != null);
        return token.get();
    }

    public static Result supportNumber() {
        Result number = new Result();
        number.setNumber("5551234567");
        number.setPrefix("+1");
        number.setSplittedNumber("555 123 4567");
        return number;
    }

    /** MainActivity with the extras the splash gives it; without a token when token is null. */
    public static ActivityController<MainActivity> main(String token) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class)
                .putExtra(SplashScreenActivity.SUPPORT_NUMBER_EXTRA_KEY, supportNumber());
        if (token != null) {
            intent.putExtra(SplashScreenActivity.BEARER_EXTRA_KEY, token);
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** The view of the list row at position, once laid out. */
    public static View row(RecyclerView list, int position) {
        View[] row = new View[1];
        waitUntil("row " + position, () -> {
            list.scrollToPosition(position);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            row[0] = holder == null ? null : holder.itemView;
            return row[0] != null;
        });
        return row[0];
    }
}
