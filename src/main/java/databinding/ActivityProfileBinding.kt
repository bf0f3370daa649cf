package databinding

/** The data binding of the profile layout (activity_profile), under the name the profile screen imports. */
typealias ActivityProfileBinding = app.databinding.ActivityProductDetailBinding
