package com.talrira.fsadsdk.advertising.utils;

import android.content.Context;

/**
 * Resource based access to identifiers
 */
public class ResourceUtils {
	/**
	 * Get the identifier assigned by the .R autogeneration
	 * @param context Context to be accessed
	 * @param name Given name of the identifier
	 * @return the identifier assigned
	 */
	public static int getIdAssignedByR(Context context, String name) {
		// Returns 0 when no id of that name exists in the app's package.
		return context.getResources().getIdentifier(name, "id",
				context.getPackageName());
	}

	/**
	 * Fetches the resource ID for the specified resource via reflection.
	 *
	 * @param packagename
	 *            The package name of the current app, without the .R For
	 *            example com.example.app rather than com.example.app.R
	 * @param resourcePath
	 *            The resource type to search in
	 * @param context
	 *            The context of the current app or activity
	 * @param name
	 *            The name of the resource to fetch
	 * @return The resource ID, or 0 if it cannot be found
	 */
	public static int getResourceIdByName(Context context, String packagename,
			String resourcePath, String name) {
		int resourceId = 0;

		try {
			// Find the resource class
			Class<?>[] resourceClasses = Class.forName(
					packagename + ".R").getClasses();
			Class<?> resourceType = null;
			for (int i = 0; i < resourceClasses.length; i++) {
				// Nested class names look like "com.example.app.R$drawable", so the part after "$"
				// is the resource type.
				if (resourceClasses[i].getName().split("\\$")[1]
						.equals(resourcePath)) {
					resourceType = resourceClasses[i];
					break;
				}
			}

			// Get the resource ID if we found the resource's class
			if (resourceType != null) {
				// The fields are static, so the object passed to getInt is ignored.
				resourceId = resourceType.getField(name).getInt(resourceType);
			}

		} catch (ClassNotFoundException e) {
			// Without a generated R class the lookup falls back to Resources.getIdentifier, which
			// also returns 0 when nothing matches.
			AdUtils.log("Failed to find .R class, searching by identifier");
			return context.getResources().getIdentifier(name, resourcePath,
					packagename);
		} catch (IllegalArgumentException e) {
			// The remaining failures are logged and leave the result at 0, as does an unknown
			// resource type.
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		return resourceId;
	}
}
