/*
 * Names the exams whose screening the call can pause or resume.
 */
package com.torririx.amplitest.fragment.call

enum class ExamType {
  DIN,
  ANL,
  NO_SCREENING
}
